/*
 * Single-method interface that produces a ModelSource from a given ModelSourceRegistry.
 */
package unnamed;

public interface Converter3 {

    ModelSource convert(ModelSourceRegistry registry);
}
