package loading;

import androidx.core.util.Pools;

import app.util.SpinnerHelper;

import java.util.List;

/**
 * One way to decode data into a resource and transcode it (the shrunk copy of Glide's DecodePath):
 * the classes, the decoders to try in order, and the transcoder.
 */
public class DecodeStage<DataType, ResourceType, Transcode> {

    public final Class<DataType> dataClass;
    public final Class<ResourceType> resourceClass;
    public final Class<Transcode> transcodeClass;
    public final List<?> decoders;
    public final SpinnerHelper transcoder;
    public final Pools.Pool<List<Throwable>> listPool;

    public DecodeStage(Class<DataType> dataClass, Class<ResourceType> resourceClass, Class<Transcode> transcodeClass,
            List<?> decoders, SpinnerHelper transcoder, Pools.Pool<List<Throwable>> listPool) {
        this.dataClass = dataClass;
        this.resourceClass = resourceClass;
        this.transcodeClass = transcodeClass;
        this.decoders = decoders;
        this.transcoder = transcoder;
        this.listPool = listPool;
    }
}
