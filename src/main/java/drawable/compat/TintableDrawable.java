/*
 * The tint operations a drawable implements so that DrawableCompatTintHelper can tint it.
 */
package drawable.compat;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public interface TintableDrawable {
    void setTint(int tint);

    void setTintList(ColorStateList tint);

    void setTintMode(PorterDuff.Mode mode);
}
