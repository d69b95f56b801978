/*
 * The kind of a Layer. Layer declares a field of this type and nothing reads or sets it yet.
 */
import java.io.Serializable;

public class LayerType implements Serializable {
}
