/*
 * A single valid instance named protected_static that shows as protected with an inline marker.
 * resolve maps it to VisibilityConstants.PROTECTED, so elsewhere it behaves as that constant.
 */
package app.visibility;

import app.bindings.VisibilityBinding;
import app.descriptors.VisibilityConstants;
import app.targets.ViewTarget;

import app.visibility2.Visibility;

public final class ProtectedStaticVisibility extends Visibility {
	public static final ProtectedStaticVisibility PROTECTED_STATIC = new ProtectedStaticVisibility("protected_static", true);

	public ProtectedStaticVisibility(String value, boolean isValid) {
		super(value, isValid);
	}

	@Override
	public final String displayName() {
		// The marker sits inside a block comment, so the returned text still reads as plain
		// protected.
		return "protected/*protected static*/";
	}

	@Override
	public final Visibility resolve() {
		return VisibilityConstants.PROTECTED;
	}

	@Override
	public final void bindTo(ViewTarget owner, VisibilityBinding binding) {
		// Binds as the plain PROTECTED constant it resolves to.
		resolve().bindTo(owner, binding);
	}
}
