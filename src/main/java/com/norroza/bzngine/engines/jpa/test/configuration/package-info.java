/**
 * Sets FindBugs null defaults for this package: parameters may be null unless annotated otherwise,
 * while fields and method results count as non-null.
 */
@DefaultAnnotationForParameters(CheckForNull.class)
@DefaultAnnotationForFields(NonNull.class)
@DefaultAnnotationForMethods(NonNull.class)
package com.norroza.bzngine.engines.jpa.test.configuration;

import edu.umd.cs.findbugs.annotations.CheckForNull;
import edu.umd.cs.findbugs.annotations.DefaultAnnotationForFields;
import edu.umd.cs.findbugs.annotations.DefaultAnnotationForMethods;
import edu.umd.cs.findbugs.annotations.DefaultAnnotationForParameters;
import edu.umd.cs.findbugs.annotations.NonNull;
