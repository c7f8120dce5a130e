package com.jw.sz.dataclass;

/**
 * 话题发布（topicInfoSave.html）的返回
 */
public class TopicInfoSaveDataClass extends DataClass {
}
