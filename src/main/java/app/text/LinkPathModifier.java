/*
 * An OutlineProvider that returns a new PathOutline of the stored path on each call. It ignores
 * size, layout direction and density, so the outline follows only the path, which TextLinkScope
 * has already moved into place.
 */
package app.text;

import graphics.Outline;
import graphics.OutlineProvider;
import graphics.Path;
import graphics.PathOutline;

import unit.Density;
import unit.LayoutDirectionValue;

public final class LinkPathModifier implements OutlineProvider {
    public final Path path;

    public LinkPathModifier(Path path) {
        this.path = path;
    }

    @Override
    public final Outline createOutline(long size, LayoutDirectionValue layoutDirectionValue, Density density) {
        return new PathOutline(path);
    }
}
