/*
 * A layer that draws, measures and resolves key paths through one ContentGroup it owns. It takes
 * text properties and text source from its own layer data, falling back to the parent
 * composition's layer data when those are null.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CompositionContainerLayer extends LayerContext {
    public final CompositionModel parentComposition;
    public final ContentGroup contents;

    public CompositionContainerLayer(RenderDrawable RenderDrawable, LayerModel layerModel, CompositionModel CompositionModel2) {
        super(RenderDrawable, layerModel);
        this.parentComposition = CompositionModel2;
        // The group's model is built from this layer's name, the string "__container" and false;
        // setContents then receives one shared immutable empty list for both arguments.
        ContainerLayerModel containerLayerModel = new ContainerLayerModel(layerModel.name, "__container", false);
        contents = new ContentGroup(RenderDrawable, this, containerLayerModel);
        List list = Collections.EMPTY_LIST;
        contents.setContents(list, list);
    }

    @Override
    public final void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        // Base bounds are filled first; the group then receives this layer's transform in place of
        // parentMatrix.
        super.getBounds(outBounds, parentMatrix, applyParents);
        Matrix matrix = this.transform;
        contents.getBounds(outBounds, matrix, applyParents);
    }

    @Override // unnamed.LayerContext
    public final void drawLayer(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        contents.draw(canvas, parentMatrix, parentAlpha);
    }

    @Override // unnamed.LayerContext
    public final CacheManager getTextProperties() {
        CacheManager textProperties = layerData.textProperties;
        if (textProperties != null) {
            return textProperties;
        }
        // The text source lookup falls back the same way; either result is still null if the
        // parent's layer data has none.
        return this.parentComposition.layerData.textProperties;
    }

    @Override // unnamed.LayerContext
    public final CountryCodeBinding getTextSource() {
        CountryCodeBinding textSource = layerData.textSource;
        if (textSource != null) {
            return textSource;
        }
        return this.parentComposition.layerData.textSource;
    }

    @Override // unnamed.LayerContext
    public final void resolveKeyPath(KeyPath keyPath, int depth, ArrayList accumulator, KeyPath fullPath) {
        contents.resolveKeyPath(keyPath, depth, accumulator, fullPath);
    }
}
