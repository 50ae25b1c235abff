package com.esri.arcgis.gae.time

import org.joda.time.chrono._
import org.joda.time.Chronology

object TimeChronology extends Serializable {
  /**
   * Returns an instance of TimeChronology given a chronology name:
   * <tt>iso|gj|gregorian|julian|buddhist|coptic|ethiopic|islamic</tt>
   *
   * @param name Identifier for a chronology.
   * @throws IllegalArgumentException if the name is not recognized.
   */
  def apply(name:String):TimeChronology = {
    // Names match exactly and are case-sensitive, so "ISO" throws.
    name match {
      case "iso" => ISO
      case "gj" => GregorianJulian
      case "gregorian" => Gregorian
      case "julian" => Julian
      case "buddhist" => Buddhist
      case "coptic" => Coptic
      case "ethiopic" => Ethiopic
      case "islamic" => Islamic
      // The exception message is only the rejected name.
      case _ => throw new IllegalArgumentException(name)
    }
  }

  /**
   * Time chronology representing the ISO calendar system, which is a close
   * match to the Gregorian calendar.
   */
  case object ISO extends TimeChronology {
    /**
     * Each chronology returns the Joda UTC instance, so no time zone other than UTC enters
     * conversions made through this type.
     */
    override def getJodaTimeInstanceUTC:ISOChronology = ISOChronology.getInstanceUTC
  }

  /**
   * Time chronology representing the Gregorian calendar system with julian leap year rules before the cutover.
   */
  case object GregorianJulian extends TimeChronology {
    /**
     * Joda's default Gregorian cutover applies; dates before it follow Julian leap-year rules.
     */
    override def getJodaTimeInstanceUTC:GJChronology = GJChronology.getInstanceUTC
  }

  /**
   * Time chronology representing the proleptic Gregorian calendar system.
   */
  case object Gregorian extends TimeChronology {
    override def getJodaTimeInstanceUTC:GregorianChronology = GregorianChronology.getInstanceUTC
  }

  /**
   * Time chronology representing the Julian proleptic calendar system.
   * <p>
   * In the Julian calendar, leap years are every four years,
   * without exception. Compared with the Gregorian calendar, this
   * over-counts leap years and gets out-of-sync with the seasons.
   * For example, the vernal equinox in the Julian calendar moves
   * backwards by one day every 128 years.
   */
  case object Julian extends TimeChronology {
    override def getJodaTimeInstanceUTC:JulianChronology = JulianChronology.getInstanceUTC
  }

  /**
   * Time chronology representing the Buddhist calendar system, which used as
   * the official calendar in Thailand and Cambodia.
   * <p>
   * The Buddhist calendar is identical to the Gregorian calendar except for
   * the year, which is 543 years later.
   * <p>
   * This chronology is identical to the ISO chronology except that it uses
   * an offset year number.
   */
  case object Buddhist extends TimeChronology {
    override def getJodaTimeInstanceUTC:BuddhistChronology = BuddhistChronology.getInstanceUTC
  }

  /**
   * Time chronology representing the Coptic calendar system, which used as
   * the official calendar in Egypt.
   * <p>
   * The Coptic calendar is similar to the Ethiopic calendar except for the year.
   * There are thirteen months in the Coptic calendar. The first twelve
   * months have 30 days, and the last month has 5 or 6 days.
   */
  case object Coptic extends TimeChronology {
    override def getJodaTimeInstanceUTC:CopticChronology = CopticChronology.getInstanceUTC
  }

  /**
   * Time chronology representing the Ethiopic calendar system, which used as
   * the official calendar in Ethiopia.
   * <p>
   * The Ethiopic calendar is similar to the Coptic calendar except for the year.
   * There are thirteen months in the Ethiopic calendar. The first twelve
   * months have 30 days, and the last month has 5 or 6 days.
   */
  case object Ethiopic extends TimeChronology {
    override def getJodaTimeInstanceUTC:EthiopicChronology = EthiopicChronology.getInstanceUTC
  }

  /**
   * Implements a pure proleptic Islamic calendar system.
   * <p>
   * The Islamic calendar system divides years into 12 months;
   * years
   * always begin on the start of the first day of the first month, and end on
   * the tick just before the start of the next year.
   */
  case object Islamic extends TimeChronology {
    /**
     * Joda's UTC instance uses its default leap-year pattern for the Islamic calendar.
     */
    override def getJodaTimeInstanceUTC:IslamicChronology = IslamicChronology.getInstanceUTC
  }
}

/**
 * The implementations are case objects, so Scala's generated readResolve keeps them singletons
 * after deserialization, and identity matching still works.
 */
trait TimeChronology extends Serializable {
  /**
   * This is package-private, so the Joda type stays out of the public API and only code in the
   * time package can reach it.
   */
  private[time] def getJodaTimeInstanceUTC:Chronology
}
