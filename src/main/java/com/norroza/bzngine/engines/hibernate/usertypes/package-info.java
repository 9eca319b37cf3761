/**
 * In this package, parameters may be null unless stated otherwise; fields and return values are
 * non-null by default.
 */
@DefaultAnnotationForParameters(CheckForNull.class)
@DefaultAnnotationForFields(NonNull.class)
@DefaultAnnotationForMethods(NonNull.class)
@TypeDefs({
    @TypeDef(
        name = LocalTimeMappingType.NAME,
        typeClass = LocalTimeMappingType.class
    )
})
package com.norroza.bzngine.engines.hibernate.usertypes;

import edu.umd.cs.findbugs.annotations.CheckForNull;
import edu.umd.cs.findbugs.annotations.DefaultAnnotationForFields;
import edu.umd.cs.findbugs.annotations.DefaultAnnotationForMethods;
import edu.umd.cs.findbugs.annotations.DefaultAnnotationForParameters;
import edu.umd.cs.findbugs.annotations.NonNull;

import org.hibernate.annotations.TypeDef;
import org.hibernate.annotations.TypeDefs;
