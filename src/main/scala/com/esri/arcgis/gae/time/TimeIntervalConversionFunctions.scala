/*
 * Turns a Long count into a Duration in a chosen unit, from milliseconds to years.
 */
package com.esri.arcgis.gae.time

/**
 * Each singular name and millis forward to a plural method, so only the plural methods build a
 * Duration from d.
 */
class TimeIntervalConversionFunctions(d: Long) {
  def millis = milliseconds
  def millisecond = milliseconds
  def milliseconds = Duration.milliseconds(d)
  def second = seconds
  def seconds = Duration.seconds(d)
  def minute = minutes
  def minutes = Duration.minutes(d)
  def hour = hours
  def hours = Duration.hours(d)
  def day = days
  def days = Duration.days(d)
  def week = weeks
  def weeks = Duration.weeks(d)
  def month = months
  def months = Duration.months(d)
  def year = years
  def years = Duration.years(d)
}
