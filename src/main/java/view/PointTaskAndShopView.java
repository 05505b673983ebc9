/*
 * The points screen with three lists (task categories, shop items and points history), plus a
 * loading state and messages.
 */
package view;

import com.lansatec.app.model.entity.PointHistoryModel;
import com.lansatec.app.model.entity.PointShopModel;
import com.lansatec.app.model.entity.PointTaskCategoryModel;

import java.util.List;

public interface PointTaskAndShopView extends BaseView {
    void showTaskCategories(List<PointTaskCategoryModel> categories);

    void showShopItems(List<PointShopModel> shops);

    void showHistory(List<PointHistoryModel> models);

    void showLoading();

    void hideLoading();

    void showMessage(String message);
}
