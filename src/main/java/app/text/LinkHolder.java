/*
 * A ValueProvider that wraps an ExtractCallback. getValue returns the holder itself, so readers
 * reach the callback through the link field.
 */
package app.text;

import layout.ValueProvider;

public final class LinkHolder implements ValueProvider {
    public final ExtractCallback link;

    public LinkHolder(ExtractCallback link) {
        this.link = link;
    }

    @Override
    public final Object getValue() {
        return this;
    }
}
