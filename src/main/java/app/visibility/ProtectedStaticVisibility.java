package app.visibility;

import app.descriptors.VisibilityConstants;

import app.visibility2.Visibility;

public final class ProtectedStaticVisibility extends Visibility {
	public static final ProtectedStaticVisibility PROTECTED_STATIC = new ProtectedStaticVisibility("protected_static", true);

	public ProtectedStaticVisibility(String value, boolean isValid) {
		super(value, isValid);
	}

	@Override
	public final String displayName() {
		// The plain keyword stays usable as a modifier, with the static part kept inside a
		// comment.
		return "protected/*protected static*/";
	}

	@Override
	public final Visibility resolve() {
		// Resolves to the plain PROTECTED constant.
		return VisibilityConstants.PROTECTED;
	}
}
