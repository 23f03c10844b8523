package app.animation;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.google.android.gms.internal.measurement.d_2;
import com.google.android.material.internal.ClippableRoundedCornerLayout;
import com.google.android.material.navigation.DrawerLayoutUtils;

/**
 * Updates a view's corner radius from an animator; kind picks the behaviour, and only kind 0 is
 * handled.
 */
public final class CornerRadiusUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final ViewGroup group;

    public CornerRadiusUpdater(ViewGroup viewGroup, int kind) {
        this.kind = kind;
        this.group = viewGroup;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int i = this.kind;
        ViewGroup viewGroup = this.group;
        switch (i) {
            case 0:
                ((ClippableRoundedCornerLayout) viewGroup).updateCornerRadius((Float) valueAnimator.getAnimatedValue());
                break;
            default:
                // Any other kind is not handled and ends in a NullPointerException.
                d_2.o(viewGroup);
                DrawerLayoutUtils.a(valueAnimator);
                throw null;
        }
    }
}
