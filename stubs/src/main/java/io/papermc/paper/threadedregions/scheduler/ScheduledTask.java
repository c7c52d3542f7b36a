// Stand-in for Folia's ScheduledTask.
package io.papermc.paper.threadedregions.scheduler;

public class ScheduledTask {
}
