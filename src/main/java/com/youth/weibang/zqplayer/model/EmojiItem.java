/*
 * Describes one emoji cell: the asset path EmojiAdapter decodes for display, plus a character, a
 * PNG name and an optional bitmap. All are public fields with getters and setters.
 */
package com.youth.weibang.zqplayer.model;

import android.graphics.Bitmap;
import android.text.TextUtils;
import com.youth.weibang.def.DefSql;
import com.youth.weibang.event.DbHelper;
import com.youth.weibang.util.JsonUtils;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;
import net.tsz.afinal.db.sqlite.DbModel;
import org.json.JSONArray;
import org.json.JSONObject;
import timber.log.Timber;

public class EmojiItem implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * Starts null. EmojiAdapter does not read it and decodes from path on every bind instead.
     */
    public Bitmap bitmap;
    public String character = "";
    /**
     * EmojiAdapter opens this through the asset manager. A null path skips loading, and a path
     * that fails to open leaves the cell blank.
     */
    public String path = "";
    public String pngName = "";

    public EmojiItem() {
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getCharacter() {
        return character;
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPngName() {
        return pngName;
    }

    public void setPngName(String pngName) {
        this.pngName = pngName;
    }

}
