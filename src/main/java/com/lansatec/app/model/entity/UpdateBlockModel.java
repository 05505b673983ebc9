package com.lansatec.app.model.entity;

/**
 * The block rules from the server.
 */
public class UpdateBlockModel {
    private BlockTimesModel blockTimes;

    public BlockTimesModel getBlockTimes() {
        return blockTimes;
    }
}
