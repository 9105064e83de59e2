/*
 * Layout policy that reports an animated size for a single child. Intrinsic queries pass straight
 * to the child. measure measures the child, asks the animator for a state built from two lambdas
 * over the shared AnimatableValueHolder, and reports the child's own size in lookahead passes and
 * the animated size otherwise; placement is handed to ObmeVioFactory with the child and the
 * reported size.
 */
package ui.motion;

import app.lanbelix.actions.StateDelegate;
import app.lanbelix.actions.StateProvider;
import app.data.ObmeVioFactory;
import app.dispatch2.NodeIntrinsicScope;
import app.measure.MeasureLambda;
import app.types.DispatchLambda;
import collections.EmptyMap;
import composition.MutableStateHolder;
import layout.IntrinsicMeasurePolicy;
import layout.Measurable;
import layout.MeasureResult;
import layout.MeasureScope;
import layout.Placeable;
import sizing.ScaffoldHelper;
import unit.OffsetValue;

public final class AnimatedSizeMeasurePolicy implements IntrinsicMeasurePolicy {
    public final StateProvider animator;
    public final MutableStateHolder density;
    public final AnimatableValueHolder stateHolder;

    public AnimatedSizeMeasurePolicy(AnimatableValueHolder animatableValueHolder, StateProvider stateProvider, MutableStateHolder state$delegate) {
        this.stateHolder = animatableValueHolder;
        this.animator = stateProvider;
        this.density = state$delegate;
    }

    @Override
    public final int minIntrinsicWidth(NodeIntrinsicScope intrinsicMeasureScope, Measurable measurable, int i) {
        return measurable.minIntrinsicWidth(i);
    }

    @Override
    public final int minIntrinsicHeight(NodeIntrinsicScope intrinsicMeasureScope, Measurable measurable, int i) {
        return measurable.minIntrinsicHeight(i);
    }

    @Override
    public final int maxIntrinsicWidth(NodeIntrinsicScope intrinsicMeasureScope, Measurable measurable, int i) {
        return measurable.maxIntrinsicWidth(i);
    }

    @Override
    public final int maxIntrinsicHeight(NodeIntrinsicScope intrinsicMeasureScope, Measurable measurable, int i) {
        return measurable.maxIntrinsicHeight(i);
    }

    @Override
    public final MeasureResult measure(MeasureScope measureScope, Measurable measurable, long constraints) {
        Placeable placeableMeasure = measurable.measure(constraints);
        AnimatableValueHolder storedUsing = this.stateHolder;
        MeasureLambda measureLambda = new MeasureLambda(storedUsing, 17, this);
        DispatchLambda LambdaBinding = new DispatchLambda(storedUsing, 15);
        // The animator is queried on every measure, but its value is read only outside lookahead.
        StateDelegate state$delegate = this.animator.provide(measureLambda, LambdaBinding);
        // Sizes are packed in one long, width in the high 32 bits and height in the low 32, so 200
        // by 100 packs to (200L << 32) | 100.
        long measuredSize = measureScope.isLookahead() ? ScaffoldHelper.packIntSize(placeableMeasure.width, placeableMeasure.height) : ((OffsetValue) state$delegate.getValue()).packedValue;
        int width = (int) (measuredSize >> 32);
        // Unpacking reverses it: shift right 32 for width and mask the low 32 bits for height,
        // giving 200 and 100 for that example.
        int height = (int) (measuredSize & 4294967295L);
        ObmeVioFactory placementBlock = new ObmeVioFactory(storedUsing, placeableMeasure, measuredSize);
        return measureScope.layout(width, height, EmptyMap.INSTANCE, placementBlock);
    }
}
