/*
 * Lists the practice modes that StudyPointAdapter passes unchanged to each question fragment.
 */
package com.velbelia.cma.adapter;

public enum PracticeMode {

    DEFAULT, 

    ANSWER_WRONG,

    ANSWER_ALL,
    
    ONE;
    
}
