package com.selsatix.pkk.model.modules.qualifiers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/** Marks the task queue whose tasks go before the normal queue's (user uploads). */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface HighPriority {
}
