/*
 * An advert screen that a presenter drives: a loading state, and an advert's detail.
 */
package view;

import com.lansatec.app.model.entity.AdvertDetailModel;

public interface AdvertView extends BaseView {
    void showLoading();

    void hideLoading();

    void showAdvert(AdvertDetailModel advert);
}
