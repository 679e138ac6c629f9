/*
 * Declares an empty class that has no fields or methods.
 */
package com.dorlerio.pelsato.yasilisteningapp.db;

public class CorpusChuantongPassDataBase {
}
