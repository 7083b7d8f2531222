package app.data;

import com.google.gson.reflect.TypeToken;
import com.norvenor.live.wallpapers.network.entity.FourKWallpaperItem;

import java.util.List;

/**
 * 数据持久化，取出数据
 */
public class FourKListTypeToken extends TypeToken<List<FourKWallpaperItem.DataBean>> {
}
