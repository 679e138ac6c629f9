/*
 * Reuses the layout and setup of IntroduceTingliActivity, then replaces its title and body text
 * with the corpus usage notes.
 */
package com.dorlerio.pelsato.yasilisteningapp.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dorlerio.pelsato.yasilisteningapp.R;

/**
 * 语料库使用说明: the listening intro page with the corpus texts.
 */
public class IntroduceyuliaokuActivity extends IntroduceTingliActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come first, since the text views looked up below come from the parent's setup.
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.textview_title)).setText("语料库使用说明");
		((TextView) findViewById(R.id.detail_MyTextView4)).setText("语料库一：第3-5章，名词、形容词/副词、吞音/连读。\n"
				+ "语料库二：第6-9章，复数、缩写、发音、语法错觉、数字和字母、钱数、地址、日期、专业、动词。\n"
				+ "语料库三：第11章，section1-4 场景词汇。\n"
				+ "每章首次进入前需下载数据包。\n"
				+ "智能模式：听音拼写，回车校对；拼错的单词会再出现，连续拼对3次才算掌握。\n"
				+ "传统模式：按练习册听写，听写完毕后勾选写错的单词，可再练错词。\n"
				+ "语料库阅读：词汇选择题选出含义不同的一项，判断正误题判断两个句子是否同义。");
	}
}
