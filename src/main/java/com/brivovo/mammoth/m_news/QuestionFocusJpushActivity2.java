/*
 * Separately named activity that behaves exactly as QuestionFocusActivity2, adding nothing.
 */
package com.brivovo.mammoth.m_news;

public class QuestionFocusJpushActivity2 extends QuestionFocusActivity2 {
}
