/*
 * Builds a camera pipe graph from a config inside a platform trace section, then wraps the graph
 * in a PipeHandle.
 */
package unnamed;

import android.os.Trace;

public abstract class CameraPipeFactory {
   public static final AtomicCounter limiter = Atomics.ofInt(0);

   public static final PipeHandle createCameraPipe(CameraPipeConfig config) {
      CameraPipeGraph graph;
      try {
         Trace.beginSection("CameraPipe");
         RoadmapSettings settings = new RoadmapSettings(5, config);
         ThreadPoolConfig threadConfig = new ThreadPoolConfig(config.threads);
         graph = new CameraPipeGraph(settings, threadConfig);
      } finally {
         Trace.endSection();
      }

      return new PipeHandle(graph);
   }
}
