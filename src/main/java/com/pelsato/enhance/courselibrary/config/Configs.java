package com.pelsato.enhance.courselibrary.config;

public class Configs {
	/** The app's preferences file, where its login keeps the int passport_id. */
	public static String FLAG_Share = "yasi_listening";
	public static String product_line = "ielts-tingting";
}
