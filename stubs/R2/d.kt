// Stand-in for the transport runtime's work scheduler.
package R2

class d
