package com.lormetec.base.common.event;

/**
 * Base class of the events posted through ProHelper.eventPost (EventBus).
 */
public class ProEvent {
}
