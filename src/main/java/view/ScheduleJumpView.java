package view;

import com.lansatec.app.model.entity.ScheduleTaskModel;

import java.util.List;

/**
 * The scheduled jumps screen: the stored tasks and a form for a new one.
 */
public interface ScheduleJumpView extends BaseView {
    /** Clears the form once a task is added. */
    void reset();

    /** The stored tasks when the screen opens. */
    void onScheduleTasksLoaded(List<ScheduleTaskModel> scheduleTasks);

    /** The stored tasks after one is added or cancelled. */
    void showScheduleTasks(List<ScheduleTaskModel> scheduleTasks);
}
