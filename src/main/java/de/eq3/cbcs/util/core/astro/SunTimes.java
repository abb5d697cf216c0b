/*
 * Holds one sunrise and sunset result as a minute of the day plus an hour and a minute, all -1
 * until set. SunMoon sets the minute-of-day fields first and derives the hour and minute from
 * them. The setters keep no link between the fields, so changing one does not update the others.
 * Equality and hashing cover all six fields, while toString shows only the hours and minutes.
 */
package de.eq3.cbcs.util.core.astro;

public class SunTimes {
	
	private int sunriseMinuteOfDay;
	
	private int sunriseMinute = -1;
	
	private int sunriseHour = -1;
	
	private int sunsetMinuteOfDay;

	private int sunsetMinute = -1;
	
	private int sunsetHour = -1;
	
	/**
	 * The field initializers already set the hour and minute fields to -1; this constructor also
	 * sets the minute-of-day fields, which have no initializer.
	 */
	public SunTimes() {
		sunriseMinute = -1;
		sunriseMinuteOfDay = -1;
		sunsetHour = -1;
		sunsetMinute = -1;
		sunsetMinuteOfDay = -1;
	}

	public int getSunriseMinuteOfDay() {
		return sunriseMinuteOfDay;
	}

	public void setSunriseMinuteOfDay(int sunriseMinuteOfDay) {
		this.sunriseMinuteOfDay = sunriseMinuteOfDay;
	}

	public int getSunriseMinute() {
		return sunriseMinute;
	}

	public void setSunriseMinute(int sunriseMinute) {
		this.sunriseMinute = sunriseMinute;
	}

	public int getSunriseHour() {
		return sunriseHour;
	}

	public void setSunriseHour(int sunriseHour) {
		this.sunriseHour = sunriseHour;
	}

	public int getSunsetMinuteOfDay() {
		return sunsetMinuteOfDay;
	}

	public void setSunsetMinuteOfDay(int sunsetMinuteOfDay) {
		this.sunsetMinuteOfDay = sunsetMinuteOfDay;
	}

	public int getSunsetMinute() {
		return sunsetMinute;
	}

	public void setSunsetMinute(int sunsetMinute) {
		this.sunsetMinute = sunsetMinute;
	}

	public int getSunsetHour() {
		return sunsetHour;
	}

	public void setSunsetHour(int sunsetHour) {
		this.sunsetHour = sunsetHour;
	}
	

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + sunriseHour;
		result = prime * result + sunriseMinute;
		result = prime * result + sunriseMinuteOfDay;
		result = prime * result + sunsetHour;
		result = prime * result + sunsetMinute;
		result = prime * result + sunsetMinuteOfDay;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SunTimes other = (SunTimes) obj;
		if (sunriseHour != other.sunriseHour)
			return false;
		if (sunriseMinute != other.sunriseMinute)
			return false;
		if (sunriseMinuteOfDay != other.sunriseMinuteOfDay)
			return false;
		if (sunsetHour != other.sunsetHour)
			return false;
		if (sunsetMinute != other.sunsetMinute)
			return false;
		if (sunsetMinuteOfDay != other.sunsetMinuteOfDay)
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Unset fields print as -1, giving SunTimes [sunrise -1:-1, sunset -1:-1].
		return String.format("SunTimes [sunrise %02d:%02d, sunset %02d:%02d]", sunriseHour, sunriseMinute, sunsetHour, sunsetMinute);
	}

}
