/*
 * Merges child path providers into one Path according to a MergePathsSpec. accept takes over the
 * path providers that come before this merger in a content list, and setContents forwards to each
 * child. getPath rebuilds outputPath on every call, either by appending every child's path or by
 * combining the children with a Path.Op chosen from the spec's mode. outputPath, combinedPath and
 * resultPath are reused, so a Path returned by getPath is overwritten by the next call.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public final class PathMerger implements PathProvider, ListIteratorConsumer {
    /**
     * Collects the paths of every child except the first; this is the second operand of the op.
     */
    public final Path combinedPath = new Path();
    public final ArrayList children = new ArrayList();
    public final Path outputPath = new Path();
    /**
     * Holds the first child's path alone; this is the first operand of the op.
     */
    public final Path resultPath = new Path();
    public final MergePathsSpec operator;

    public PathMerger(MergePathsSpec mergePathsSpec) {
        this.operator = mergePathsSpec;
    }

    // combines the first child with all the others using the given operation
    public final void applyOp(Path.Op op) {
        Matrix matrix;
        Path path2 = this.combinedPath;
        path2.reset();
        Path path3 = this.resultPath;
        path3.reset();
        ArrayList arrayList = this.children;
        // Children are walked from the last down to index 1. A PathGroup adds each of its paths,
        // last to first, after transforming it by the group's animated matrix, or by its own
        // matrix reset to identity when it has no animation.
        for (int size = arrayList.size() - 1; size >= 1; size--) {
            PathProvider pathContent = (PathProvider) arrayList.get(size);
            if (pathContent instanceof PathGroup) {
                PathGroup group = (PathGroup) pathContent;
                List pathList = group.getPathList();
                for (int size2 = ((ArrayList) pathList).size() - 1; size2 >= 0; size2--) {
                    Path path4 = ((PathProvider) pathList.get(size2)).getPath();
                    TransformAnimation transformAnimation = group.transformAnimation;
                    if (transformAnimation != null) {
                        matrix = transformAnimation.getMatrix();
                    } else {
                        matrix = group.matrix;
                        matrix.reset();
                    }
                    path4.transform(matrix);
                    path2.addPath(path4);
                }
            } else {
                path2.addPath(pathContent.getPath());
            }
        }
        // applyOp needs at least one child, because it reads index 0.
        PathProvider pathContent2 = (PathProvider) arrayList.get(0);
        if (pathContent2 instanceof PathGroup) {
            PathGroup group2 = (PathGroup) pathContent2;
            List pathList2 = group2.getPathList();
            for (int i2 = 0; i2 < ((ArrayList) pathList2).size(); i2++) {
                Path path5 = ((PathProvider) pathList2.get(i2)).getPath();
                TransformAnimation transformAnimation2 = group2.transformAnimation;
                if (transformAnimation2 != null) {
                    matrix = transformAnimation2.getMatrix();
                } else {
                    matrix = group2.matrix;
                    matrix.reset();
                }
                path5.transform(matrix);
                path3.addPath(path5);
            }
        } else {
            // A plain child is copied into resultPath with set, which replaces the contents
            // cleared above.
            path3.set(pathContent2.getPath());
        }
        // outputPath becomes resultPath op combinedPath. For SUBTRACT, REVERSE_DIFFERENCE
        // therefore gives the area of the other children minus the first child's area.
        this.outputPath.op(path3, path2, op);
    }

    @Override
    public final void setContents(List list, List list2) {
        int i = 0;
        while (true) {
            ArrayList arrayList = this.children;
            if (i < arrayList.size()) {
                ((PathProvider) arrayList.get(i)).setContents(list, list2);
                i++;
            } else {
                return;
            }
        }
    }

    @Override
    public final void accept(ListIterator listIterator) {
        // skip back to this element, then take over every path content before it
        while (listIterator.hasPrevious() && listIterator.previous() != this) {
        }
        // Providers are added in the order met while walking backwards, so children[0] is the
        // provider closest before this merger; for a list [A, B, merger], the children are [B, A].
        while (listIterator.hasPrevious()) {
            ContentElement element = (ContentElement) listIterator.previous();
            if (element instanceof PathProvider) {
                PathProvider pathContent = (PathProvider) element;
                this.children.add(pathContent);
                // Each taken provider is removed from the list, so from then on it is reached only
                // through this merger's children.
                listIterator.remove();
            }
        }
    }

    @Override
    public final Path getPath() {
        MergePathsSpec spec = this.operator;
        this.outputPath.reset();
        // A hidden spec yields the path just reset, which is empty.
        if (spec.hidden) {
            return this.outputPath;
        }
        switch (spec.mode) {
            case MERGE:
                int i = 0;
                while (true) {
                    ArrayList arrayList = this.children;
                    if (i < arrayList.size()) {
                        // MERGE appends the children's paths in list order without any boolean op.
                        this.outputPath.addPath(((PathProvider) arrayList.get(i)).getPath());
                        i++;
                    } else {
                        break;
                    }
                }
                break;
            case ADD:
                applyOp(Path.Op.UNION);
                break;
            case SUBTRACT:
                applyOp(Path.Op.REVERSE_DIFFERENCE);
                break;
            case INTERSECT:
                applyOp(Path.Op.INTERSECT);
                break;
            case EXCLUDE_INTERSECTIONS:
                applyOp(Path.Op.XOR);
                break;
        }
        return this.outputPath;
    }
}
