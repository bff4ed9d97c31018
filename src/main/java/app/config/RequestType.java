/*
 * Source-only annotation whose int constants, typeNone -1 through typeNine 9, name the request
 * codes AnswerPresenter switches on.
 */
package app.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RequestType {
    int
            typeNone = -1,
            typeZero = 0,
            typeOne = 1,
            typeTwo = 2,
            typeThree = 3,
            typeFour = 4,
            typeFive = 5,
            typeSix = 6,
            typeSeven = 7,
            typeEight = 8,
            typeNine = 9;
}
