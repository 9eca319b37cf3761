/**
 * Makes FindBugs treat every parameter in this package as possibly null by default, and every
 * field and method return value as non-null.
 */
@DefaultAnnotationForParameters(CheckForNull.class)
@DefaultAnnotationForFields(NonNull.class)
@DefaultAnnotationForMethods(NonNull.class)
package com.norroza.bzngine.dao.hibernate;

import edu.umd.cs.findbugs.annotations.CheckForNull;
import edu.umd.cs.findbugs.annotations.DefaultAnnotationForFields;
import edu.umd.cs.findbugs.annotations.DefaultAnnotationForMethods;
import edu.umd.cs.findbugs.annotations.DefaultAnnotationForParameters;
import edu.umd.cs.findbugs.annotations.NonNull;
