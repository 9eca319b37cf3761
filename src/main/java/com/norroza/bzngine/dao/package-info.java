/**
 * For FindBugs, parameters in this DAO package default to possibly null, and fields and method
 * results default to non-null unless annotated otherwise.
 */
@DefaultAnnotationForParameters(CheckForNull.class)
@DefaultAnnotationForFields(NonNull.class)
@DefaultAnnotationForMethods(NonNull.class)
package com.norroza.bzngine.dao;

import edu.umd.cs.findbugs.annotations.CheckForNull;
import edu.umd.cs.findbugs.annotations.DefaultAnnotationForFields;
import edu.umd.cs.findbugs.annotations.DefaultAnnotationForMethods;
import edu.umd.cs.findbugs.annotations.DefaultAnnotationForParameters;
import edu.umd.cs.findbugs.annotations.NonNull;
