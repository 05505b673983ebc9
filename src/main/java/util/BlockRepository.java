package util;

import com.lansatec.app.model.entity.BlockTimesModel;
import com.lansatec.app.model.entity.UpdateBlockModel;

/**
 * The block rules last loaded from the server.
 */
public class BlockRepository {
    private volatile UpdateBlockModel blocks;

    public void setBlocks(UpdateBlockModel blocks) {
        this.blocks = blocks;
    }

    public BlockTimesModel getBlockTimes() {
        return blocks == null ? null : blocks.getBlockTimes();
    }
}
