package app.drawer;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.norvenor.live.wallpapers.network.entity.DrawerLabelBean;

/**
 * The category label chosen on the category tab, shared by the 3D, live and 4K tabs of one
 * activity.
 */
public class LabelViewModel extends ViewModel {

    /**
     * The field is public, so reading it directly skips the lazy creation and can give null.
     */
    public MutableLiveData<DrawerLabelBean.DataBean> labels = null;

    /**
     * The LiveData is created on first call and holds no value until a label is set.
     */
    public MutableLiveData<DrawerLabelBean.DataBean> getLabels() {
        if (labels == null) {
            labels = new MutableLiveData<>();
        }
        return labels;
    }
}
