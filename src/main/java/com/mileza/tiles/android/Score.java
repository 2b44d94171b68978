package com.mileza.tiles.android;

/**
 * Class holding an integer Score value
 */
public class Score {

    /**
     * Current score
     */
    protected int score;

    /**
     * Constructor
     */
    public Score() {
        // Starts at zero; setScore takes any int, negatives included, with no clamping.
        reset();
    }

    /**
     * Reset score to zero
     */
    public void reset(){
        score = 0;
    }

    /**
     * Set score to given value
     * @param score to be set
     */
    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Get current score
     * @return Current score
     */
    public int getScore(){
        return score;
    }
}
