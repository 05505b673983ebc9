/*
 * Room access to schedule_task: reads every task in no set order, inserts one returning its new
 * row id, and deletes one by its key.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.lansatec.app.model.entity.ScheduleTaskModel;

import java.util.List;

@Dao
public interface ScheduleTaskDao {
    @Query("SELECT * FROM schedule_task")
    List<ScheduleTaskModel> getAll();

    /** Stores the task and gives its new sid. */
    @Insert
    long insert(ScheduleTaskModel task);

    @Delete
    void delete(ScheduleTaskModel task);
}
