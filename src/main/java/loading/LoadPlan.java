package loading;

import androidx.core.util.Pools;

import java.util.List;

/**
 * The decode stages that can load one data class into one transcode class (the shrunk copy of
 * Glide's LoadPath).
 */
public class LoadPlan<Data, ResourceType, Transcode> {

    public final Class<Data> dataClass;
    public final Class<ResourceType> resourceClass;
    public final Class<Transcode> transcodeClass;
    public final List<DecodeStage<Data, ResourceType, Transcode>> decodeStages;
    public final Pools.Pool<List<Throwable>> listPool;

    public LoadPlan(Class<Data> dataClass, Class<ResourceType> resourceClass, Class<Transcode> transcodeClass,
            List<DecodeStage<Data, ResourceType, Transcode>> decodeStages, Pools.Pool<List<Throwable>> listPool) {
        this.dataClass = dataClass;
        this.resourceClass = resourceClass;
        this.transcodeClass = transcodeClass;
        this.decodeStages = decodeStages;
        this.listPool = listPool;
    }
}
