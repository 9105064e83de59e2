/*
 * Holds views already found in a row layout, a ConstraintLayout root with one image and one text
 * view, and returns that root from getRoot. It keeps no dirty state and never rebinds.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class ImageRowBinding implements ViewBinding {
	public final ImageView imageView;
	public final ConstraintLayout rootLayout;
	public final TextView textView;

	public ImageRowBinding(ConstraintLayout root, ImageView previewImage, TextView fileNameText) {
		rootLayout = root;
		this.imageView = previewImage;
		this.textView = fileNameText;
	}

	@Override
	public final View getRoot() {
		return rootLayout;
	}
}
