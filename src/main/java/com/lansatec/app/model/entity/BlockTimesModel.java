package com.lansatec.app.model.entity;

/**
 * The notice shown while programmes are blocked.
 */
public class BlockTimesModel {
    /**
     * The text of the notice. The class carries nothing else.
     */
    private String toastText;

    public String getToastText() {
        return toastText;
    }
}
