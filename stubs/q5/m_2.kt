// Stand-in for Flutter's MessageCodec: the stand-in engine passes messages unencoded, so a codec only names the message format.
package q5

interface m_2
