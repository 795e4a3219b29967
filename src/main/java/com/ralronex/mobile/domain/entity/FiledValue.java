/*
 * A plain holder of public fields with no behaviour, plus a nested Person type.
 */
package com.ralronex.mobile.domain.entity;

import java.util.List;

public class FiledValue {
    public Double n;
    public String s;
    public Integer d;
    public List<Person> ap;

    /**
     * Pairs an email address with a personal name.
     */
    public static class Person {
        public String emailAddress;
        public String personalName;
    }
}
