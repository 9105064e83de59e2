/*
 * Box-like measure policy whose children can be marked through ScrollState parent data. Each
 * intrinsic query returns the largest value among the children, or 0 when there are none. measure
 * first measures the children whose ScrollState flag is true and keeps the last one's size as the
 * target, then measures every other child with the same constraints. Lookahead passes lay out at
 * the target size; other passes use the widest and tallest placeables and store that size in the
 * shared AnimatableValueHolder. Placement is handed to PlaceChildrenBlock.
 */
package ui.motion;

import collections.CollectionUtils4;
import collections.EmptyMap;
import java.util.List;
import layout.IntrinsicMeasureScope;
import layout.Measurable;
import layout.MeasurePolicy;
import layout.MeasureResult;
import layout.MeasureScope;
import layout.Placeable;
import placement.PlaceChildrenBlock;
import ranges.IntIterator;
import ranges.IntProgression;
import sizing.ScaffoldHelper;
import unit.OffsetValue;

public final class MaxIntrinsicMeasurePolicy implements MeasurePolicy {
    public final AnimatableValueHolder stateHolder;

    public MaxIntrinsicMeasurePolicy(AnimatableValueHolder stateHolder) {
        this.stateHolder = stateHolder;
    }

    @Override
    public final int maxIntrinsicHeight(IntrinsicMeasureScope intrinsicMeasureScope, List list, int i) {
        // An empty list leaves max null, so the method returns 0.
        boolean empty = list.isEmpty();
        int fallback = 0;
        Integer max;
        if (empty) {
            max = null;
        } else {
            // Starts from the first child and keeps the larger of each later value; e.g. heights
            // 10, 30, 20 give 30, and ties keep the earlier one.
            max = ((Measurable) list.get(0)).maxIntrinsicHeight(i);
            int lastIndex = CollectionUtils4.lastIndex(list);
            int index = 1;
            // With one child lastIndex is 0, so the loop is skipped and that child's value stands.
            if (1 <= lastIndex) {
                while (true) {
                    Integer next = ((Measurable) list.get(index)).maxIntrinsicHeight(i);
                    if (next.compareTo(max) > 0) {
                        max = next;
                    }
                    if (index == lastIndex) {
                        break;
                    }
                    index++;
                }
            }
        }
        return max != null ? max.intValue() : fallback;
    }

    @Override
    public final int minIntrinsicHeight(IntrinsicMeasureScope intrinsicMeasureScope, List list, int i) {
        boolean empty = list.isEmpty();
        int fallback = 0;
        Integer max;
        if (empty) {
            max = null;
        } else {
            max = ((Measurable) list.get(0)).minIntrinsicHeight(i);
            int lastIndex = CollectionUtils4.lastIndex(list);
            int index = 1;
            if (1 <= lastIndex) {
                while (true) {
                    // Same scan over minimum heights: the box needs at least the largest child
                    // minimum, e.g. 8, 12 and 5 give 12.
                    Integer next = ((Measurable) list.get(index)).minIntrinsicHeight(i);
                    if (next.compareTo(max) > 0) {
                        max = next;
                    }
                    if (index == lastIndex) {
                        break;
                    }
                    index++;
                }
            }
        }
        return max != null ? max.intValue() : fallback;
    }

    @Override
    public final int maxIntrinsicWidth(IntrinsicMeasureScope intrinsicMeasureScope, List list, int i) {
        boolean empty = list.isEmpty();
        int fallback = 0;
        Integer max;
        if (empty) {
            max = null;
        } else {
            max = ((Measurable) list.get(0)).maxIntrinsicWidth(i);
            int lastIndex = CollectionUtils4.lastIndex(list);
            int index = 1;
            if (1 <= lastIndex) {
                while (true) {
                    // Widths are scanned the same way; the loop exits only after lastIndex is
                    // compared, so the final child is included.
                    Integer next = ((Measurable) list.get(index)).maxIntrinsicWidth(i);
                    if (next.compareTo(max) > 0) {
                        max = next;
                    }
                    if (index == lastIndex) {
                        break;
                    }
                    index++;
                }
            }
        }
        return max != null ? max.intValue() : fallback;
    }

    @Override
    public final int minIntrinsicWidth(IntrinsicMeasureScope intrinsicMeasureScope, List list, int i) {
        boolean empty = list.isEmpty();
        int fallback = 0;
        Integer max;
        if (empty) {
            max = null;
        } else {
            max = ((Measurable) list.get(0)).minIntrinsicWidth(i);
            int lastIndex = CollectionUtils4.lastIndex(list);
            int index = 1;
            if (1 <= lastIndex) {
                while (true) {
                    // Each child is queried with the same i, e.g. minimum widths 40, 15 and 70
                    // give 70.
                    Integer next = ((Measurable) list.get(index)).minIntrinsicWidth(i);
                    if (next.compareTo(max) > 0) {
                        max = next;
                    }
                    if (index == lastIndex) {
                        break;
                    }
                    index++;
                }
            }
        }
        return max != null ? max.intValue() : fallback;
    }

    @Override
    public final MeasureResult measure(MeasureScope measureScope, List list, long constraints) {
        int size = list.size();
        // Placeables are stored by child position so placement order matches the list order.
        Placeable[] placeableArr = new Placeable[size];
        int measurableCount = list.size();
        // targetSize stays 0 when no child is marked, so a lookahead pass then reports 0 by 0.
        long targetSize = 0L;
        int height = 0;
        int index = 0;
        Placeable tallest;
        while (true) {
            // Reset each iteration so a child without ScrollState data is not taken as marked from
            // the previous child.
            ScrollState scrollDataNode = null;
            tallest = null;
            if (index >= measurableCount) {
                break;
            }
            Measurable measurable = (Measurable) list.get(index);
            Object parentData = measurable.getParentData();
            if (parentData instanceof ScrollState) {
                scrollDataNode = (ScrollState) parentData;
            }
            // Only marked children are measured here; if several are marked, targetSize ends as
            // the last one's size.
            if (scrollDataNode != null && (Boolean) scrollDataNode.stateValue.getValue()) {
                Placeable placeableMeasure = measurable.measure(constraints);
                targetSize = ScaffoldHelper.packIntSize(placeableMeasure.width, placeableMeasure.height);
                placeableArr[index] = placeableMeasure;
            }
            index++;
        }
        int remainingCount = list.size();
        // The second pass measures each child skipped above, so every child is measured once with
        // the same constraints.
        for (int i = 0; i < remainingCount; i++) {
            Measurable measurable = (Measurable) list.get(i);
            if (placeableArr[i] == null) {
                placeableArr[i] = measurable.measure(constraints);
            }
        }
        int width;
        if (measureScope.isLookahead()) {
            // Lookahead takes width from the high 32 bits of the target size.
            width = (int) (targetSize >> 32);
        } else {
            Placeable widest;
            // Otherwise the widest placeable wins; e.g. widths 40, 90, 60 give 90, and ties keep
            // the earlier child.
            if (size == 0) {
                widest = null;
            } else {
                widest = placeableArr[0];
                int lastIndex = size - 1;
                if (lastIndex != 0) {
                    int maxWidth = widest != null ? widest.width : 0;
                    // IntProgression(1, lastIndex, 1) visits indexes 1 through lastIndex
                    // inclusive.
                    IntIterator it = new IntProgression(1, lastIndex, 1).iterator();
                    while (it.hasNext) {
                        Placeable candidate = placeableArr[it.nextInt()];
                        int candidateWidth;
                        if (candidate != null) {
                            candidateWidth = candidate.width;
                        } else {
                            candidateWidth = 0;
                        }
                        if (maxWidth < candidateWidth) {
                            widest = candidate;
                            maxWidth = candidateWidth;
                        }
                    }
                }
            }
            if (widest != null) {
                width = widest.width;
            } else {
                width = 0;
            }
        }
        if (measureScope.isLookahead()) {
            // Height comes from the low 32 bits in lookahead; otherwise width and height may come
            // from different children.
            height = (int) (0xffffffffL & targetSize);
        } else {
            if (size != 0) {
                tallest = placeableArr[0];
                int lastIndex = size - 1;
                if (lastIndex != 0) {
                    int maxHeight = tallest != null ? tallest.height : 0;
                    IntIterator it = new IntProgression(1, lastIndex, 1).iterator();
                    while (it.hasNext) {
                        Placeable candidate = placeableArr[it.nextInt()];
                        int candidateHeight;
                        if (candidate != null) {
                            candidateHeight = candidate.height;
                        } else {
                            candidateHeight = 0;
                        }
                        if (maxHeight < candidateHeight) {
                            tallest = candidate;
                            maxHeight = candidateHeight;
                        }
                    }
                }
            }
            if (tallest != null) {
                height = tallest.height;
            }
        }
        // Only non-lookahead passes write the holder, so the lookahead target never replaces its
        // stored size.
        if (!measureScope.isLookahead()) {
            // For example, width 90 and height 30 pack to (90L << 32) | 30 before being wrapped in
            // an OffsetValue.
            long packedSize = ScaffoldHelper.packIntSize(width, height);
            AnimatableValueHolder animatableValueHolder = this.stateHolder;
            OffsetValue offsetValue = new OffsetValue(packedSize);
            animatableValueHolder.valueState.setValue(offsetValue);
        }

        // PlaceChildrenBlock receives all placeables, this policy and the final size.
        PlaceChildrenBlock placeChildrenBlock = new PlaceChildrenBlock(placeableArr, this, width, height, 2);

        return measureScope.layout(width, height, EmptyMap.INSTANCE, placeChildrenBlock);
    }
}
