/*
 * Separately named activity that behaves exactly as QuestionFocusActivity, adding nothing.
 */
package com.brivovo.mammoth.m_news;

public class QuestionFocusJpushActivity extends QuestionFocusActivity {
}
