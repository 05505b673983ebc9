package com.lansatec.app.model.entity;

/**
 * A help entry from the server: a question and its answer.
 */
public class QAQModel {
    private String title;
    /**
     * The answer. The title is the question.
     */
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
