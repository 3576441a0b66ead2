// Stand-in for the avatars library (not served): makes round bordered avatar drawables.
package net.sectorsieteg.avatars;

import android.content.res.Resources;
import android.graphics.Bitmap;

import net.sectorsieteg.avatars.round.BorderedRoundedAvatarDrawable;

public class AvatarDrawableFactory {

	private final Resources resources;

	public AvatarDrawableFactory(Resources resources) {
		this.resources = resources;
	}

	public BorderedRoundedAvatarDrawable getBorderedRoundedAvatarDrawable(Bitmap bitmap) {
		return new BorderedRoundedAvatarDrawable(resources, bitmap);
	}
}
