package com.jw.sz.dataclass;

/**
 * 问题上报（jbUpload/saveQuestion.html）的返回：code 为 "0" 且没有 message 时表示保存成功
 */
public class SaveQuestionDataClass extends DataClass {
}
