/*
 * Response whose data holds a dataList of WorkCommentListItem entries, wrapped by CommentList.
 */
package com.jw.sz.dataclass;

import com.jw.sz.response.AllBackData;

import java.util.ArrayList;

public class Back_WorkComments extends AllBackData {
    public class CommentList {
        public ArrayList<WorkCommentListItem> dataList;
    }

    public CommentList data;
}
