/*
 * Builds the animated outline for one keyframe progress value. It blends the start and end
 * ShapeData of a keyframe point by point with MiscUtils.lerp at fraction f, optionally rounds
 * sharp corners through each RoundedCornersContent in modifiers, and turns the result into an
 * android Path. The blended shape lives in tempShape, each rounded shape in its modifier's cached
 * shapeData, and the output in path. All three are reused, so the Path returned by one call is
 * reset and rewritten by the next.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public final class ShapeKeyframeAnimation extends BaseKeyframeAnimation
{

    /**
     * Rounded-corner modifiers, applied last to first when the list is non-null; each entry is
     * cast to RoundedCornersContent.
     */
    public ArrayList modifiers;
    /**
     * Scratch shape overwritten on every call with the blended keyframe shape.
     */
    public final ShapeData tempShape = new ShapeData();
    /**
     * Returned from getValueForKeyframe and reset at the start of each call, so callers must not
     * keep it across calls.
     */
    public final Path path = new Path();

    public ShapeKeyframeAnimation(List list)
    {
        super(list);
    }

    @Override
    public final Object getValueForKeyframe(Keyframe keyframe, float f)
    {
        ShapeData startShape = (ShapeData) keyframe.startValue;
        ShapeData endShape = (ShapeData) keyframe.endValue;
        ShapeData shape = tempShape;
        if (shape.initialPoint == null)
        {
            shape.initialPoint = new PointF();
        }
        // The result is closed if either end shape is closed.
        shape.closed = startShape.closed || endShape.closed;
        ArrayList startCurves = startShape.curves;
        int startCount = startCurves.size();
        int endCount = endShape.curves.size();
        ArrayList endCurves = endShape.curves;
        // Mismatched counts only log a warning; blending continues over the shorter count, so the
        // extra curves of the longer shape are ignored.
        if (startCount != endCount)
        {
            Logger.warning("Curves must have the same number of control points. Shape 1: " + startCurves.size() + "\tShape 2: " + endCurves.size());
        }
        int count = Math.min(startCurves.size(), endCurves.size());
        ArrayList curves = shape.curves;
        // Resizes the reused curve list to exactly count. For example, 3 existing curves and a
        // count of 5 adds two new ones, while 7 existing curves drops the last two.
        if (curves.size() < count)
        {
            for (int j = curves.size(); j < count; j++)
            {
                curves.add(new CubicCurveData());
            }
        } else
        if (curves.size() > count)
        {
            for (int j = curves.size() - 1; j >= count; j--)
            {
                curves.remove(curves.size() - 1);
            }
        }
        PointF startPoint = startShape.initialPoint;
        PointF endPoint = endShape.initialPoint;
        shape.setInitialPoint(MiscUtils.lerp(startPoint.x, endPoint.x, f), MiscUtils.lerp(startPoint.y, endPoint.y, f));
        // Both control points and the end vertex of each curve are blended coordinate by
        // coordinate in place, so no new CubicCurveData is made once the list has the right size.
        for (int j = curves.size() - 1; j >= 0; j--)
        {
            CubicCurveData startCurve = (CubicCurveData) startCurves.get(j);
            CubicCurveData endCurve = (CubicCurveData) endCurves.get(j);
            PointF startControlPoint1 = startCurve.controlPoint1;
            PointF endControlPoint1 = endCurve.controlPoint1;
            CubicCurveData curve1 = (CubicCurveData) curves.get(j);
            float controlPoint1X = MiscUtils.lerp(startControlPoint1.x, endControlPoint1.x, f);
            float controlPoint1Y = MiscUtils.lerp(startControlPoint1.y, endControlPoint1.y, f);
            curve1.controlPoint1.set(controlPoint1X, controlPoint1Y);
            CubicCurveData curve2 = (CubicCurveData) curves.get(j);
            PointF startControlPoint2 = startCurve.controlPoint2;
            PointF endControlPoint2 = endCurve.controlPoint2;
            float controlPoint2X = MiscUtils.lerp(startControlPoint2.x, endControlPoint2.x, f);
            float controlPoint2Y = MiscUtils.lerp(startControlPoint2.y, endControlPoint2.y, f);
            curve2.controlPoint2.set(controlPoint2X, controlPoint2Y);
            CubicCurveData curve3 = (CubicCurveData) curves.get(j);
            PointF startVertex = startCurve.vertex;
            PointF endVertex = endCurve.vertex;
            float vertexX = MiscUtils.lerp(startVertex.x, endVertex.x, f);
            float vertexY = MiscUtils.lerp(startVertex.y, endVertex.y, f);
            curve3.vertex.set(vertexX, vertexY);
        }

        List modifierList = modifiers;
        if (modifierList != null)
        {
            for (int i = modifierList.size() - 1; i >= 0; i--)
            {
                RoundedCornersContent content = (RoundedCornersContent) modifiers.get(i);
                ArrayList shapeCurves = shape.curves;
                // Rounding needs more than two curves and a non-zero radius; otherwise this
                // modifier leaves the shape unchanged.
                if (shapeCurves.size() > 2)
                {
                    float radius = (Float) content.roundedCorners.getValue();
                    if (radius != 0.0F)
                    {
                        boolean flag = shape.closed;
                        // Each rounded corner takes two output curves, every other vertex one
                        int outputCount = 0;
                        // This first pass only counts output curves. A vertex whose incoming and
                        // outgoing control points both equal it is a sharp corner and is split
                        // into two curves. For an open shape the first vertex is the initial
                        // point, with no incoming handle. A closed square with four sharp corners
                        // gives 8.
                        for (int j = shapeCurves.size() - 1; j >= 0; j--)
                        {
                            CubicCurveData current = (CubicCurveData) shapeCurves.get(j);
                            CubicCurveData previous = (CubicCurveData) shapeCurves.get(RoundedCornersContent.floorMod(j - 1, shapeCurves.size()));
                            PointF vertex;
                            if (j == 0 && !flag)
                            {
                                vertex = shape.initialPoint;
                            } else
                            {
                                vertex = previous.vertex;
                            }
                            PointF inPoint = j == 0 && !flag ? vertex : previous.controlPoint2;
                            PointF outPoint = current.controlPoint1;
                            boolean isEndOfCurve = !shape.closed && j == 0 && j == shapeCurves.size() - 1;
                            if (inPoint.equals(vertex) && outPoint.equals(vertex) && !isEndOfCurve)
                            {
                                outputCount += 2;
                            } else
                            {
                                outputCount++;
                            }
                        }
                        ShapeData cached = content.shapeData;
                        // The modifier's output shape is rebuilt only when missing or of a
                        // different size; otherwise its curves are overwritten in place.
                        if (cached == null || cached.curves.size() != outputCount)
                        {
                            ArrayList arraylist = new ArrayList(outputCount);
                            for (int j = 0; j < outputCount; j++)
                            {
                                arraylist.add(new CubicCurveData());
                            }
                            content.shapeData = new ShapeData(new PointF(0.0F, 0.0F), false, arraylist);
                        }
                        ShapeData output = content.shapeData;
                        output.closed = flag;
                        PointF initialPoint = shape.initialPoint;
                        output.setInitialPoint(initialPoint.x, initialPoint.y);
                        ArrayList outputCurves = output.curves;
                        boolean flag1 = shape.closed;
                        int outputIndex = 0;
                        // The second pass writes output curves in order. outputIndex advances by
                        // two for a rounded corner and by one otherwise, ending at the count from
                        // the first pass.
                        for (int j = 0; j < shapeCurves.size(); j++)
                        {
                            CubicCurveData current = (CubicCurveData) shapeCurves.get(j);
                            CubicCurveData previous = (CubicCurveData) shapeCurves.get(RoundedCornersContent.floorMod(j - 1, shapeCurves.size()));
                            CubicCurveData beforePrevious = (CubicCurveData) shapeCurves.get(RoundedCornersContent.floorMod(j - 2, shapeCurves.size()));
                            PointF vertex;
                            if (j == 0 && !flag1)
                            {
                                vertex = shape.initialPoint;
                            } else
                            {
                                vertex = previous.vertex;
                            }
                            PointF inPoint = j == 0 && !flag1 ? vertex : previous.controlPoint2;
                            PointF outPoint = current.controlPoint1;
                            PointF previousVertex = beforePrevious.vertex;
                            boolean isEndOfCurve = !shape.closed && j == 0 && j == shapeCurves.size() - 1;
                            boolean inEqualsVertex = inPoint.equals(vertex);
                            PointF nextVertex = current.vertex;
                            if (inEqualsVertex && outPoint.equals(vertex) && !isEndOfCurve)
                            {
                                float x = vertex.x;
                                float dxIn = x - previousVertex.x;
                                float y = vertex.y;
                                float dyIn = y - previousVertex.y;
                                float dxOut = nextVertex.x - x;
                                float dyOut = nextVertex.y - y;
                                float inDistance = (float) Math.hypot(dxIn, dyIn);
                                float outDistance = (float) Math.hypot(dxOut, dyOut);
                                // The cut is radius divided by edge length, capped at 0.5 so two
                                // corners on a shared edge never overlap. Radius 4 on an edge of
                                // length 10 gives 0.4, radius 8 gives 0.8, capped to 0.5, and a
                                // zero-length edge gives infinity, also capped to 0.5.
                                float inPercent = Math.min(radius / inDistance, 0.5F);
                                float outPercent = Math.min(radius / outDistance, 0.5F);
                                float vertexX = vertex.x;
                                float inPointX = LogUtils.lerp(previousVertex.x, vertexX, inPercent, vertexX);
                                float vertexY = vertex.y;
                                float inPointY = LogUtils.lerp(previousVertex.y, vertexY, inPercent, vertexY);
                                float outPointX = LogUtils.lerp(nextVertex.x, vertexX, outPercent, vertexX);
                                float outPointY = LogUtils.lerp(nextVertex.y, vertexY, outPercent, vertexY);
                                // Each control point lies 0.5519 of the way from its cut point
                                // toward the original vertex, so the corner curve bends toward
                                // where the sharp corner was.
                                float inControlX = inPointX - (inPointX - vertexX) * 0.5519F;
                                float inControlY = inPointY - (inPointY - vertexY) * 0.5519F;
                                float outControlX = outPointX - (outPointX - vertexX) * 0.5519F;
                                float outControlY = outPointY - (outPointY - vertexY) * 0.5519F;
                                CubicCurveData previousOutput = (CubicCurveData) outputCurves.get(RoundedCornersContent.floorMod(outputIndex - 1, outputCurves.size()));
                                CubicCurveData currentOutput = (CubicCurveData) outputCurves.get(outputIndex);
                                // The preceding output curve now ends at the incoming cut point,
                                // with its second handle on that point; for j 0 the shape also
                                // starts there instead of at the vertex.
                                previousOutput.controlPoint2.set(inPointX, inPointY);
                                previousOutput.vertex.set(inPointX, inPointY);
                                if (j == 0)
                                {
                                    output.setInitialPoint(inPointX, inPointY);
                                }
                                currentOutput.controlPoint1.set(inControlX, inControlY);
                                // outputIndex + 1 stays in range because the first pass reserved
                                // two slots for a rounded corner. The next curve takes the
                                // outgoing cut point as its first handle.
                                CubicCurveData nextOutput = (CubicCurveData) outputCurves.get(outputIndex + 1);
                                currentOutput.controlPoint2.set(outControlX, outControlY);
                                currentOutput.vertex.set(outPointX, outPointY);
                                nextOutput.controlPoint1.set(outPointX, outPointY);
                                outputIndex += 2;
                            } else
                            {
                                // Non-corner vertices are copied through: the previous output gets
                                // the original handle and vertex, and the current output keeps the
                                // original outgoing handle.
                                CubicCurveData previousOutput = (CubicCurveData) outputCurves.get(RoundedCornersContent.floorMod(outputIndex - 1, outputCurves.size()));
                                CubicCurveData currentOutput = (CubicCurveData) outputCurves.get(outputIndex);
                                PointF previousPoint = previous.controlPoint2;
                                float x = previousPoint.x;
                                float y = previousPoint.y;
                                previousOutput.controlPoint2.set(x, y);
                                PointF previousPoint1 = previous.vertex;
                                float x1 = previousPoint1.x;
                                float y1 = previousPoint1.y;
                                previousOutput.vertex.set(x1, y1);
                                float x2 = outPoint.x;
                                float y2 = outPoint.y;
                                currentOutput.controlPoint1.set(x2, y2);
                                outputIndex++;
                            }
                        }

                        // Later modifiers round the already rounded shape, and the path below is
                        // built from this output.
                        shape = output;
                    }
                }
            }

        }
        Path path = this.path;
        path.reset();
        PointF initialPoint = shape.initialPoint;
        path.moveTo(initialPoint.x, initialPoint.y);
        // Shared static point holding the pen position, moved to each vertex after its segment is
        // added.
        PointF currentPoint = MiscUtils.pathFromDataCurrentPoint;
        currentPoint.set(initialPoint.x, initialPoint.y);
        for (int i = 0; i < shape.curves.size(); i++)
        {
            CubicCurveData curve = (CubicCurveData) shape.curves.get(i);
            PointF controlPoint1 = curve.controlPoint1;
            boolean equals = controlPoint1.equals(currentPoint);
            PointF controlPoint2 = curve.controlPoint2;
            PointF vertex = curve.vertex;
            // A curve whose first handle sits on the pen position and whose second handle sits on
            // its own vertex is straight and is drawn with lineTo; anything else uses cubicTo.
            if (equals && controlPoint2.equals(vertex))
            {
                path.lineTo(vertex.x, vertex.y);
            } else
            {
                path.cubicTo(controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y, vertex.x, vertex.y);
            }
            currentPoint.set(vertex.x, vertex.y);
        }

        // close() adds the segment back to the initial point for closed shapes.
        if (shape.closed)
        {
            path.close();
        }
        return path;
    }
}
