/*
 * A live-screen view that is handed a single advert's detail to show.
 */
package view;

import com.lansatec.app.model.entity.AdvertDetailModel;

public interface LiveAdvertView extends BaseView {
    void showAdvert(AdvertDetailModel advert);
}
