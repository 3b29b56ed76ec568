/*
 * Maps a KeyedValue to its value as a double. Other objects fail the cast.
 */
package unnamed;

import java.util.function.ToDoubleFunction;

public final class ValueExtractor
  implements ToDoubleFunction
{
  @Override
  public final double applyAsDouble(Object scored)
  {
    return ((KeyedValue) scored).value;
  }
}
