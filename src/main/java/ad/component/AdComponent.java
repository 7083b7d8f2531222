/*
 * Contract for ad components: initialize with a Context, register, add test ids.
 */
package ad.component;

import android.content.Context;

public interface AdComponent {

    void initAd(Context context); // 进行初始化

    void registerComponent();

    void addTestId();
}
